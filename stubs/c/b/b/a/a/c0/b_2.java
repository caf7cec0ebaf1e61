package c.b.b.a.a.c0;

/** Stand-in for the ad SDK's callback base (shrunk name b): ads are not rebuilt, so it is empty. */
public class b_2 {
}
