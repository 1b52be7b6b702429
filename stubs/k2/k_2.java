package k2;

/** Stand-in for the ad SDK (obfuscated name kept):  FullScreenContentCallback (dismissed b, failed to show c, shown e). */
public abstract class k_2 {
    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void e() {
    }
}
