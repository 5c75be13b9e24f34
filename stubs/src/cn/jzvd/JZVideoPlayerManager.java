// Stand-in for JiaoZi video player (cn.jzvd): knows the player that is playing.
package cn.jzvd;

public class JZVideoPlayerManager {
    static JZVideoPlayer current;

    public static JZVideoPlayer getCurrentJzvd() {
        return current;
    }
}
