// Stand-in for JiaoZi video player (cn.jzvd): the listener of player events.
package cn.jzvd;

public interface JZUserActionStandard {
    void onEvent(int type, String url, int screen, Object... objects);
}
