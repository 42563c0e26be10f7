/*
 * Reads the whole body into one String, which also closes the body, so a response can be parsed
 * only once.
 */
package com.zalbenia.gamesdk.api;

import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Gives the response body as a String.
 */
public class StringParser implements Parser<String> {

    @Override
    public String parse(Response response) throws IOException {
        return response.body().string();
    }
}
