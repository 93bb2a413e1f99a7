// Stand-in for the sliding tutorial library (com.cleveroad.slidingtutorial): gives the page
// (a Fragment for the support tutorial) shown at a position.
package com.cleveroad.slidingtutorial;

public interface TutorialPageProvider<TFragment> {

    TFragment providePage(int position);
}
