package com.galvivo.player;

/**
 * The controls laid over the player. Types: 0 default, 1 list, 2 float, 3 live, 4 custom.
 * Orientation uses ActivityInfo values: 0 landscape, 1 portrait.
 */
public interface IPlayerController {

    int getControllerType();

    void setPlayerAdapter(PlayerAdapter adapter);

    void setFloatEnable(boolean enable);

    void setCastButtonVisible(boolean visible);

    int getOrientation();

    void setOrientation(int orientation);

    void setVideoName(String name);

    void showLoading(boolean show, int percent);

    void updatePlayState(int status);

    void updateProgress(int position, int duration, int bufferPercent);
}
