/*
 * Stand-in for the iFlytek speech SDK class SpeechRecognizer (dictation): only the members this app
 * calls. It hands the listening on to the platform's own recognizer (android.speech.SpeechRecognizer)
 * and turns the words that one hears into the SDK's dictation result.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SpeechRecognizer {
    private final android.speech.SpeechRecognizer platform;
    private final Map<String, String> parameters = new HashMap<>();

    private SpeechRecognizer(Context context) {
        platform = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
    }

    /** Must be called on the main thread; the listener hears of the result there. */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer(context);
        if (listener != null) {
            // The listener is always told SUCCESS here, posted to the main thread after the
            // recognizer is returned; the iFlytek SDK passes on its actual init code, which can be
            // an error.
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener listener) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        String language = parameters.get(SpeechConstant.LANGUAGE);
        if (language != null) { // "zh_cn" -> "zh-CN"
            String[] parts = language.split("_");
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                    parts.length == 2 ? parts[0] + "-" + parts[1].toUpperCase(Locale.ROOT) : language);
        }
        platform.setRecognitionListener(new Forward(listener));
        platform.startListening(intent);
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        platform.stopListening();
    }

    public boolean destroy() {
        platform.destroy();
        return true;
    }

    /** The platform recognizer's callbacks, told on to the SDK listener. */
    private static final class Forward implements RecognitionListener {
        private final RecognizerListener listener;

        Forward(RecognizerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResults(Bundle results) {
            List<String> heard = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
            if (heard == null || heard.isEmpty()) {
                listener.onError(new SpeechError(android.speech.SpeechRecognizer.ERROR_NO_MATCH));
                return;
            }
            JsonArray candidates = new JsonArray();
            float[] scores = results.getFloatArray(android.speech.SpeechRecognizer.CONFIDENCE_SCORES);
            for (int i = 0; i < heard.size(); i++) {
                JsonObject word = new JsonObject();
                word.addProperty("w", heard.get(i));
                word.addProperty("sc", scores != null && i < scores.length ? Math.round(scores[i] * 100) : 0);
                candidates.add(word);
            }
            JsonObject stretch = new JsonObject();
            stretch.add("cw", candidates);
            JsonArray words = new JsonArray();
            words.add(stretch);
            JsonObject result = new JsonObject();
            result.addProperty("sn", 1);
            result.addProperty("ls", true);
            result.add("ws", words);
            // Each session here gives exactly one result, marked last, with all the platform's
            // alternatives as candidates of a single stretch. The iFlytek SDK can deliver a
            // dictation over several onResult calls, with isLast true only on the final one.
            listener.onResult(new RecognizerResult(result.toString()), true);
        }

        @Override
        public void onError(int error) {
            listener.onError(new SpeechError(error));
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
