package dispatch;

import gapi.ApiClient;

// Stand-in for the sign-in service's remote call: which client method to run with which request.
public final class DispatchCall {
    public final ApiClient client;
    public final int method;
    public final Object request;

    public DispatchCall(ApiClient client, int method, Object request) {
        this.client = client;
        this.method = method;
        this.request = request;
    }
}
