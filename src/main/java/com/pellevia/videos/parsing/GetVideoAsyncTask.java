/*
 * Runs two YouTube Data API calls off the main thread. The first is a search that returns only
 * video ids and the next page token. The second is a videos request for the snippet, content
 * details and statistics of those ids. Both calls send Constants.API_KEY.
 */
package com.pellevia.videos.parsing;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * execute(pageToken, query, order) searches one page of videos, then fetches their details.
 * The result is (next page token, videos), or null when a call fails.
 */
public class GetVideoAsyncTask extends AsyncTask<String, Void, Pair<String, List<Video>>>
{
    /**
     * Each search page asks for up to 20 videos.
     */
    private static final long MAX_RESULTS = 20;

    private YouTube mYouTubeDataApi;

    public GetVideoAsyncTask(YouTube api)
    {
        mYouTubeDataApi = api;
    }

    @Override
    protected Pair<String, List<Video>> doInBackground(String... params)
    {
        try {
            // Params are positional: index 0 is the page token, 1 the query text and 2 the sort
            // order, such as relevance or viewCount.
            SearchListResponse search = mYouTubeDataApi.search().list("id")
                    .setType("video")
                    .setQ(params[1])
                    .setOrder(params[2])
                    .setPageToken(params[0])
                    .setMaxResults(MAX_RESULTS)
                    .setKey(Constants.API_KEY)
                    .execute();

            List<String> ids = new ArrayList<>();
            for (SearchResult result : search.getItems()) {
                ids.add(result.getId().getVideoId());
            }

            // All ids go in one request, joined with commas.
            List<Video> videos = mYouTubeDataApi.videos().list("snippet,contentDetails,statistics")
                    .setId(TextUtils.join(",", ids))
                    .setKey(Constants.API_KEY)
                    .execute()
                    .getItems();
            return new Pair<>(search.getNextPageToken(), videos);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
