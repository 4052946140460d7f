/*
 * Plain stand-in for Google App Indexing (com.google.android.gms.appindexing.AppIndexApi), not the real library.
 * Marks the start and the end of an action; the answer (a PendingResult in the real library) is
 * not kept by any caller, so these return nothing.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {

    void start(GoogleApiClient client, Action action);

    void end(GoogleApiClient client, Action action);
}
