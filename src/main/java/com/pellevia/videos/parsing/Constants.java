package com.pellevia.videos.parsing;

import com.google.api.services.youtube.YouTube;

public class Constants
{
    /** Whether the active network is connected, as last checked by ConnectionDetector. */
    public static boolean IS_INTERNET = false;

    /** Where the YouTube Data API is asked; the tests and the start point it at stubs/youtube. */
    public static String ROOT_URL = YouTube.DEFAULT_ROOT_URL;

    /** Your YouTube Data API key (see README.md). */
    public static String API_KEY = "YOUR_API_KEY";
}
