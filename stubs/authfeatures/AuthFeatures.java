package authfeatures;

import features.FeatureSpec;

// Stand-in for the sign-in service's feature list: the authorize feature.
public final class AuthFeatures {
    public static final FeatureSpec AUTHORIZE = new FeatureSpec("authorize");
}
