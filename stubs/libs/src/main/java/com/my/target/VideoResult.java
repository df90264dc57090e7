// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): the video sections of a parsed ad answer.
package com.my.target;

import com.my.target.common.models.VideoData;

import java.util.ArrayList;
import java.util.List;

public class VideoResult extends AdLayout {
    private final List<Section<VideoData>> sections;

    public VideoResult(List<Section<VideoData>> sections) {
        this.sections = new ArrayList<>(sections);
    }

    public List<Section<VideoData>> getSections() {
        return sections;
    }
}
