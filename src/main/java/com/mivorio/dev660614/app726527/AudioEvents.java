/*
 * Holds PlaybackEvent, whose only value is Paused.
 */
package com.mivorio.dev660614.app726527;

/** Events that an audio service broadcasts. */
final class AudioEvents {
    enum PlaybackEvent {
        Paused
    }
}
