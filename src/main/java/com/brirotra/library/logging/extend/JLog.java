/*
 * Sends text log lines over a TCP socket to a fixed host and port. sendLog and requestClose only
 * queue messages, and handleMessage runs them one at a time on the JLog thread, so the private
 * socket methods execute only there. A write connects lazily when no socket is connected, and a
 * failed write closes the socket so the next write reconnects.
 */
package com.brirotra.library.logging.extend;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Send Log Class
 */
public final class JLog implements Handler.Callback {


    private String host;
    private int port;
    Socket socket;
    OutputStream outputStream;
    private Handler handler;
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Logs go to host:port; the handler runs on a thread of its own, so socket I/O never blocks
     * the caller.
     */
    public JLog(String host, int port) {
        this.host = host;
        this.port = port;
        HandlerThread thread = new HandlerThread("JLog");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    private void writeMessage(String msg) {
        if (!isConnected()) {
            connect();
        }
        if (outputStream != null) {
            try {
                // Each message is written in the platform default charset, followed by the system
                // line separator, and flushed at once, so the receiver gets one line per log call.
                outputStream.write(msg.getBytes());
                outputStream.write(LINE_SEPARATOR.getBytes());
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                closeSocket();
            }
        }
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                if (null != outputStream) {
                    outputStream.flush();
                }
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The fields are cleared in finally so that even a failed close leaves isConnected
                // false and the next write opens a fresh socket.
                socket = null;
                outputStream = null;
            }
        }
    }

    private boolean isConnected() {
        return null != socket && socket.isConnected();
    }


    public void sendLog(@NonNull String inLog){
        Message message = Message.obtain();
        message.obj = inLog;
        message.what = 3;
        handler.sendMessage(message);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Codes: 1 connects, 2 closes and 3 writes the String in obj. Returning false lets the
        // Handler's own handleMessage see the message as well.
        switch (msg.what) {
            case 1:
                connect();
                break;
            case 2:
                closeSocket();
                break;
            case 3:
                writeMessage((String) msg.obj);
                break;
        }
        return false;
    }


    public void requestClose(){
        handler.sendEmptyMessage(2);
    }

    private void connect() {
        try {
            // If connecting fails, outputStream stays null, so writeMessage drops that line and
            // the next sendLog tries to connect again.
            socket = new Socket(host, port);
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
            System.err.println("init JLog error");
        }
    }
}
