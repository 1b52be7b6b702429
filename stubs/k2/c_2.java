package k2;

/** Stand-in for the ad SDK (obfuscated name kept):  banner AdListener (loaded l). */
public abstract class c_2 {
    public void l() {
    }
}
