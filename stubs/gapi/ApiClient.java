package gapi;

import android.content.Context;

import apicalls.ApiCall;
import tasks.PendingTask;

// Stand-in for the sign-in service's API client: runs a call and gives back its finished task.
public abstract class ApiClient {
    public final Context context;
    public final Object options;

    protected ApiClient(Context context, Object options) {
        this.context = context;
        this.options = options;
    }

    protected abstract Object dispatch(int method, Object request) throws ApiError;

    public final PendingTask runCall(int kind, ApiCall call) {
        try {
            return new PendingTask<>(dispatch(call.remoteCall.method, call.remoteCall.request), null);
        } catch (ApiError e) {
            return new PendingTask<>(null, e);
        }
    }
}
