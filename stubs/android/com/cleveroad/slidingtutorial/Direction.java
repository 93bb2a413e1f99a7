// Stand-in for the sliding tutorial library (com.cleveroad.slidingtutorial): the direction in
// which a TransformItem's view moves while its page is swiped.
package com.cleveroad.slidingtutorial;

public enum Direction {
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT
}
