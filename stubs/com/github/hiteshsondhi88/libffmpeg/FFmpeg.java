/*
 * Stand-in for the FFmpeg Android wrapper (com.github.hiteshsondhi88.libffmpeg), whose served AAR
 * only ships Android-linked binaries. It keeps the members the app calls and does the real work by
 * running Debian's ffmpeg with exactly the given arguments on a background thread; the handler's
 * callbacks arrive on the main looper in order: onStart, onProgress per output line, onSuccess or
 * onFailure, then onFinish.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Runs ffmpeg -version on the calling thread, so every callback has fired before this returns.
     * It never throws FFmpegNotSupportedException, unlike the library's loader, which works in the
     * background and throws on an unsupported device.
     */
    public void loadBinary(LoadBinaryResponseHandler responseHandler) throws FFmpegNotSupportedException {
        responseHandler.onStart();
        int code;
        try {
            code = run(Arrays.asList("ffmpeg", "-version"), null, new StringBuilder());
        } catch (Exception e) {
            code = -1;
        }
        if (code == 0) {
            responseHandler.onSuccess();
        } else {
            responseHandler.onFailure();
        }
        responseHandler.onFinish();
    }

    public synchronized void execute(String[] cmd, final ExecuteBinaryResponseHandler responseHandler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        final List<String> command = new ArrayList<>();
        // The program is found by name on the process's search path, not at a binary installed by
        // loadBinary.
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmd));
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseHandler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                int code;
                try {
                    code = FFmpeg.this.run(command, responseHandler, output);
                } catch (Exception e) {
                    output.append(e).append('\n');
                    code = -1;
                }
                final boolean success = code == 0;
                final String message = output.toString();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (FFmpeg.this) {
                            running = false;
                        }
                        if (success) {
                            responseHandler.onSuccess(message);
                        } else {
                            responseHandler.onFailure(message);
                        }
                        responseHandler.onFinish();
                    }
                });
            }
        }).start();
    }

    /* runs the command with standard input closed, passing each output line on as progress */
    private int run(List<String> command, final ExecuteBinaryResponseHandler progress, StringBuilder output)
            throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().close();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            output.append(line).append('\n');
            if (progress != null) {
                final String message = line;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.onProgress(message);
                    }
                });
            }
        }
        return process.waitFor();
    }
}
