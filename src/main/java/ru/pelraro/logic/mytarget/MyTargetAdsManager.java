/*
 * Declares the callback that receives the loaded list of ad sections.
 */
package ru.pelraro.logic.mytarget;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.MyTargetSection;

public interface MyTargetAdsManager {

    interface LoadAdsListener {
        void onCompleted(List<MyTargetSection> sections);
    }
}
