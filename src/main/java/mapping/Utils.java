package mapping;

import common.SharedInstance;

public final class Utils {
    public static final SharedInstance shared = new SharedInstance();
}
