/* Stand-in for the FFmpeg wrapper's exception: ffmpeg cannot run on this device. */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
