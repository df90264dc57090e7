// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): the audio sections of a parsed ad answer.
package com.my.target;

import com.my.target.common.models.AudioData;

import java.util.ArrayList;
import java.util.List;

public class SectionResult extends AdLayout {
    private final List<Section<AudioData>> sections;

    public SectionResult(List<Section<AudioData>> sections) {
        this.sections = new ArrayList<>(sections);
    }

    public List<Section<AudioData>> getSections() {
        return sections;
    }
}
