// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): RxFFmpegInvoke.
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs an ffmpeg command. Stands in for the native ffmpeg: the command "runs" by copying the input
 * file (after -i) to the output file (the last argument) unchanged, so the output exists but is
 * neither transcoded nor resized. runCommand blocks until done and reports through the listener.
 */
public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private volatile boolean exited;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Returns 0 when the command ran, 1 when it failed or was cancelled. */
    public int runCommand(String[] command, IFFmpegListener listener) {
        exited = false;
        String input = null;
        for (int i = 0; i < command.length - 1; i++) {
            if ("-i".equals(command[i])) {
                input = command[i + 1];
            }
        }
        String output = command.length > 0 ? command[command.length - 1] : null;
        if (input == null || output == null || output.equals(input)) {
            if (listener != null) {
                listener.onError("no input or output file in the command");
            }
            return 1;
        }
        try {
            File out = new File(output);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            try (InputStream in = new FileInputStream(input); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0 && !exited) {
                    os.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(e.getMessage() == null ? e.toString() : e.getMessage());
            }
            return 1;
        }
        if (exited) {
            new File(output).delete();
            if (listener != null) {
                listener.onCancel();
            }
            return 1;
        }
        if (listener != null) {
            // Progress is reported once, at 100 with time 0, after the copy ends, whereas the real
            // library reports it repeatedly while ffmpeg runs.
            listener.onProgress(100, 0);
            listener.onFinish();
        }
        return 0;
    }

    /** Cancels the command that runs now. */
    public void exit() {
        exited = true;
    }

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }
}
