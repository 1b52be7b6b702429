package k2;

/** Stand-in for the ad SDK (obfuscated name kept):  LoadAdError. */
public class l_2 extends a_2 {
    public l_2(String message) {
        super(message);
    }
}
