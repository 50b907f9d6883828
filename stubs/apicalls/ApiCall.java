package apicalls;

import dispatch.DispatchCall;
import features.FeatureSpec;

// Stand-in for the sign-in service's call description: the remote call and the features it needs.
public final class ApiCall {
    public FeatureSpec[] features;
    public DispatchCall remoteCall;
    public boolean autoResolve;
    public int methodKey;

    public ApiCall() {
    }

    public ApiCall(ApiCall builder, FeatureSpec[] features, boolean autoResolve, int methodKey) {
        this.remoteCall = builder.remoteCall;
        this.features = features;
        this.autoResolve = autoResolve;
        this.methodKey = methodKey;
    }
}
