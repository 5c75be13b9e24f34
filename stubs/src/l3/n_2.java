// Stand-in for Google Mobile Ads (the ad client factory): only handed on to the loader builder.
package l3;

public class n_2 {
}
