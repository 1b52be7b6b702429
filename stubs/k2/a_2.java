package k2;

/** Stand-in for the ad SDK (obfuscated name kept):  AdError. */
public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
