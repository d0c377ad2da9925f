// Stand-in for Fast Android Networking: only the members this app calls; not the library's code.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/** Entry point of the stand-in. Needs no set-up call. */
public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Starts a form-encoded HTTP POST to {@code url}. */
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
