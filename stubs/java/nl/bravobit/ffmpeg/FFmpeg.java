// Stand-in for the bravobit FFmpeg library (not served on Maven Central), which bundles an ffmpeg
// binary: this one hands the same arguments to the machine's ffmpeg program (Debian's) and reports
// onStart, each output line as onProgress, onSuccess or onFailure with the whole output, then
// onFinish, all on the main thread.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    private static File binary() {
        for (String dir : System.getenv().getOrDefault("PATH", "/usr/bin").split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.canExecute()) {
                return file;
            }
        }
        return null;
    }

    public boolean isSupported() {
        return binary() != null;
    }

    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        final List<String> command = new ArrayList<>();
        command.add(binary().getPath());
        command.addAll(Arrays.asList(cmd));
        handler.onStart();
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean success;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    final String progress = line;
                    output.append(line).append('\n');
                    main.post(() -> handler.onProgress(progress));
                }
                success = process.waitFor() == 0;
            } catch (Exception e) {
                output.append(e);
                success = false;
            }
            final String message = output.toString();
            final boolean succeeded = success;
            main.post(() -> {
                if (succeeded) {
                    handler.onSuccess(message);
                } else {
                    handler.onFailure(message);
                }
                handler.onFinish();
            });
        }).start();
    }
}
