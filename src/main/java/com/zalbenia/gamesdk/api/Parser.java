/*
 * ApiHttpClient calls parse on a background thread, and an IOException there becomes onFailure.
 */
package com.zalbenia.gamesdk.api;

import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Turns a server response into the value that an ApiCallback receives.
 */
public interface Parser<T> {

    T parse(Response response) throws IOException;
}
