// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): RxFFmpegCommandList.
package io.microshow.rxffmpeg;

import java.util.ArrayList;

/** The arguments of an ffmpeg command, appended one by one. */
public class RxFFmpegCommandList extends ArrayList<String> {
    public RxFFmpegCommandList append(String arg) {
        add(arg);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
