package features;

// Stand-in for the sign-in service's feature descriptor: a named feature a call needs.
public final class FeatureSpec {
    public final String name;

    public FeatureSpec(String name) {
        this.name = name;
    }
}
