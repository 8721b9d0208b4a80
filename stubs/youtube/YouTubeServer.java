// Stand-in for the YouTube Data API v3 server, which can't be reached here (see README.md). It answers
// GET /youtube/v3/search and GET /youtube/v3/videos from videos.tsv beside this file (id, title,
// description, ISO duration, views, likes, dislikes) and serves one placeholder PNG as every thumbnail.
// Run it alone from the project's root: java stubs/youtube/YouTubeServer.java [port]
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class YouTubeServer
{
    private static final String DATA = "stubs/youtube/videos.tsv";

    /** Rows of the data file by video id, in the file's order. */
    private final Map<String, String[]> videos = new LinkedHashMap<>();
    private final byte[] thumbnail;

    private YouTubeServer() throws IOException
    {
        for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
            String[] video = line.split("\t");
            if (!line.isEmpty())
                videos.put(video[0], video);
        }
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0x424242));
        graphics.fillRect(0, 0, 120, 90);
        graphics.setColor(new Color(0xE53935));
        graphics.fillRect(40, 25, 40, 40);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        thumbnail = png.toByteArray();
    }

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException
    {
        final YouTubeServer stub = new YouTubeServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                stub.handle(exchange);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException
    {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("YouTube stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
            // Neither endpoint checks the key or part parameters that the real API requires, so a
            // request lacking them gets results here instead of an error.
            if (path.equals("/youtube/v3/search"))
                send(exchange, 200, "application/json", search(params).getBytes(StandardCharsets.UTF_8));
            else if (path.equals("/youtube/v3/videos"))
                send(exchange, 200, "application/json", videos(params, exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8));
            else if (path.startsWith("/thumbnail/"))
                send(exchange, 200, "image/png", thumbnail);
            else
                send(exchange, 404, "application/json", error(404, "Not found: " + path));
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json", error(400, String.valueOf(e.getMessage())));
        }
    }

    /** Videos whose title or description holds every word of q, ordered, one page of them. */
    private String search(Map<String, String> params)
    {
        final String[] words = params.containsKey("q") ? params.get("q").toLowerCase().split("[+\\s]+") : new String[0];
        List<String[]> found = new ArrayList<>();
        for (String[] video : videos.values()) {
            if (count(words, video[1] + " " + video[2]) == words.length)
                found.add(video);
        }
        String order = params.containsKey("order") ? params.get("order") : "relevance";
        if (order.equals("relevance")) {
            found.sort(Comparator.comparingInt((String[] video) -> -count(words, video[1])));
        } else if (order.equals("viewCount")) {
            found.sort(Comparator.comparingLong((String[] video) -> -Long.parseLong(video[4])));
        } else {
            // The real API also accepts date, rating, title and videoCount for order; this stub
            // answers each of those with a 400.
            throw new IllegalArgumentException("Invalid value for order: " + order);
        }
        // Page tokens here are plain item offsets, unlike the real API's opaque strings, and
        // maxResults is not capped at 50 as it is there.
        int start = params.containsKey("pageToken") ? Integer.parseInt(params.get("pageToken")) : 0;
        int end = Math.min(found.size(), start + (params.containsKey("maxResults") ? Integer.parseInt(params.get("maxResults")) : 5));

        StringBuilder json = new StringBuilder("{\"kind\":\"youtube#searchListResponse\",");
        if (end < found.size())
            json.append("\"nextPageToken\":\"").append(end).append("\",");
        json.append("\"pageInfo\":{\"totalResults\":").append(found.size()).append("},\"items\":[");
        for (int i = start; i < end; i++) {
            // Each item holds only its id, while the real API adds a snippet when part asks for
            // one.
            json.append(i > start ? "," : "").append("{\"kind\":\"youtube#searchResult\",\"id\":{\"kind\":\"youtube#video\",\"videoId\":")
                    .append(quote(found.get(i)[0])).append("}}");
        }
        return json.append("]}").toString();
    }

    /** The videos named by id, in that order, with snippet, contentDetails and statistics. */
    private String videos(Map<String, String> params, String host)
    {
        StringBuilder json = new StringBuilder("{\"kind\":\"youtube#videoListResponse\",\"items\":[");
        String separator = "";
        for (String id : params.containsKey("id") ? params.get("id").split(",") : new String[0]) {
            String[] video = videos.get(id);
            if (video == null)
                continue;
            String image = quote("http://" + host + "/thumbnail/" + id + ".png");
            // All three parts come back whatever part names, and the medium thumbnail is the same
            // 120 by 90 image although it claims 320 by 180.
            json.append(separator).append("{\"kind\":\"youtube#video\",\"id\":").append(quote(id))
                    .append(",\"snippet\":{\"title\":").append(quote(video[1]))
                    .append(",\"description\":").append(quote(video[2]))
                    .append(",\"thumbnails\":{\"default\":{\"url\":").append(image)
                    .append(",\"width\":120,\"height\":90},\"medium\":{\"url\":").append(image)
                    .append(",\"width\":320,\"height\":180}}},\"contentDetails\":{\"duration\":").append(quote(video[3]))
                    .append("},\"statistics\":{\"viewCount\":").append(quote(video[4]))
                    .append(",\"likeCount\":").append(quote(video[5]))
                    .append(",\"dislikeCount\":").append(quote(video[6])).append("}}");
            separator = ",";
        }
        return json.append("]}").toString();
    }

    private static int count(String[] words, String text)
    {
        int count = 0;
        String lowerCase = text.toLowerCase();
        for (String word : words) {
            if (lowerCase.contains(word))
                count++;
        }
        return count;
    }

    private static String quote(String text)
    {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static byte[] error(int code, String message)
    {
        return ("{\"error\":{\"code\":" + code + ",\"message\":" + quote(message) + "}}").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
