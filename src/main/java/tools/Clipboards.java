package tools;

import common.CopyManager;

public final class Clipboards {
    public static final CopyManager manager = new CopyManager();
}
