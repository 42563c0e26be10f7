/*
 * Pairs a Parser with result handlers: ApiHttpClient runs getParser() on a worker thread, then
 * calls onSuccess or onFailure on the main thread.
 */
package com.zalbenia.gamesdk.api;

import java.io.IOException;

/**
 * The answer to an ApiHttpClient request, delivered on the main thread.
 */
public abstract class ApiCallback<T> {

    private final Parser<T> parser;

    public ApiCallback(Parser<T> parser) {
        this.parser = parser;
    }

    Parser<T> getParser() {
        return parser;
    }

    public abstract void onSuccess(T response) throws Exception;

    public abstract void onFailure(IOException e);
}
