// Stand-in for tv.danmaku.ijk.views.IRenderView (the ijkplayer video view module): the surface
// the video is drawn on.
package tv.danmaku.ijk.views;

public interface IRenderView {

    void setVideoRotation(int degree);
}
