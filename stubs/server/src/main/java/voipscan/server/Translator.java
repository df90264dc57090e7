/*
 * Stands in for the translation service (Translation API v2 under <server>/language/translate/):
 * languages, detection and translation worked out from the text itself. Detection goes by the
 * letters' script and by known words; translation replaces the words of a small dictionary and
 * marks a text it could not translate fully with "[<target>] ".
 */
package voipscan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Translator {

    /**
     * Fixed list of thirteen languages, each with an English name, unlike the real service, which
     * lists over a hundred languages.
     */
    private static final String[][] LANGUAGES = {
            {"en", "English"}, {"ru", "Russian"}, {"de", "German"}, {"fr", "French"}, {"es", "Spanish"},
            {"it", "Italian"}, {"uk", "Ukrainian"}, {"zh", "Chinese"}, {"ja", "Japanese"}, {"ko", "Korean"},
            {"ar", "Arabic"}, {"el", "Greek"}, {"he", "Hebrew"}};

    /** Dictionary columns, in the order of the rows below. */
    private static final List<String> COLUMNS = List.of("en", "ru", "de", "fr", "es");

    private static final String[][] WORDS = {
            {"hello", "привет", "hallo", "bonjour", "hola"},
            {"yes", "да", "ja", "oui", "sí"},
            {"no", "нет", "nein", "non", "no"},
            {"thanks", "спасибо", "danke", "merci", "gracias"},
            {"good", "хорошо", "gut", "bien", "bien"},
            {"morning", "утро", "morgen", "matin", "mañana"},
            {"evening", "вечер", "abend", "soir", "tarde"},
            {"night", "ночь", "nacht", "nuit", "noche"},
            {"day", "день", "tag", "jour", "día"},
            {"friend", "друг", "freund", "ami", "amigo"},
            {"love", "любовь", "liebe", "amour", "amor"},
            {"house", "дом", "haus", "maison", "casa"},
            {"water", "вода", "wasser", "eau", "agua"},
            {"money", "деньги", "geld", "argent", "dinero"},
            {"price", "цена", "preis", "prix", "precio"},
            {"phone", "телефон", "telefon", "téléphone", "teléfono"},
            {"call", "звонок", "anruf", "appel", "llamada"},
            {"message", "сообщение", "nachricht", "message", "mensaje"},
            {"today", "сегодня", "heute", "aujourd'hui", "hoy"},
            {"tomorrow", "завтра", "morgen", "demain", "mañana"},
            {"where", "где", "wo", "où", "dónde"},
            {"when", "когда", "wann", "quand", "cuándo"},
            {"what", "что", "was", "quoi", "qué"},
            {"how", "как", "wie", "comment", "cómo"},
            {"you", "ты", "du", "tu", "tú"},
            {"i", "я", "ich", "je", "yo"},
            {"we", "мы", "wir", "nous", "nosotros"},
            {"and", "и", "und", "et", "y"},
            {"is", "есть", "ist", "est", "es"},
            {"bye", "пока", "tschüss", "salut", "adiós"},
            {"sorry", "извини", "entschuldigung", "pardon", "perdón"},
            {"world", "мир", "welt", "monde", "mundo"},
            {"city", "город", "stadt", "ville", "ciudad"},
            {"time", "время", "zeit", "temps", "tiempo"},
            {"chat", "чат", "chat", "chat", "chat"},
    };

    private static final Pattern TOKENS = Pattern.compile("[\\p{L}']+|[^\\p{L}']+");

    JsonObject languages() {
        JsonArray list = new JsonArray();
        for (String[] l : LANGUAGES) {
            JsonObject item = new JsonObject();
            item.addProperty("language", l[0]);
            item.addProperty("name", l[1]);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("languages", list);
        return wrap(data);
    }

    private static JsonObject wrap(JsonObject data) {
        JsonObject json = new JsonObject();
        json.add("data", data);
        return json;
    }

    private static List<String> texts(JsonElement q) {
        List<String> list = new ArrayList<>();
        if (q == null || q.isJsonNull()) return list;
        if (q.isJsonArray()) {
            for (JsonElement e : q.getAsJsonArray()) list.add(e.getAsString());
        } else {
            list.add(q.getAsString());
        }
        return list;
    }

    JsonObject detect(JsonElement q) {
        JsonArray detections = new JsonArray();
        for (String text : texts(q)) {
            Detection d = detectText(text);
            JsonObject item = new JsonObject();
            item.addProperty("confidence", d.confidence);
            item.addProperty("isReliable", d.confidence >= 0.5);
            item.addProperty("language", d.language);
            JsonArray one = new JsonArray();
            one.add(item);
            detections.add(one);
        }
        JsonObject data = new JsonObject();
        data.add("detections", detections);
        return wrap(data);
    }

    JsonObject translate(JsonElement q, String target, String source) {
        if (target == null || target.isEmpty()) throw new ApiError(400, "Missing target language");
        String to = target.toLowerCase(Locale.ROOT);
        JsonArray translations = new JsonArray();
        for (String text : texts(q)) {
            String from = source == null || source.isEmpty() ? detectText(text).language : source;
            JsonObject item = new JsonObject();
            item.addProperty("detectedSourceLanguage", from);
            item.addProperty("translatedText", from.equals(to) ? text : translateText(text, from, to));
            translations.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("translations", translations);
        return wrap(data);
    }

    private static final class Detection {
        final String language;
        final float confidence;

        Detection(String language, float confidence) {
            this.language = language;
            this.confidence = confidence;
        }
    }

    /**
     * Detection here only counts letters per Unicode script and hits in the small dictionary. The
     * confidence is a share of letters or of words, not a model score as from the real service.
     * Mixed or short Latin text with no dictionary words falls back to "en" with confidence 0.1.
     */
    private static Detection detectText(String text) {
        int letters = 0, cyrillic = 0, latin = 0;
        int[] other = new int[7];
        String[] otherLang = {"el", "ar", "he", "zh", "ja", "ko", "uk"};
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetter(c)) continue;
            letters++;
            Character.UnicodeScript s = Character.UnicodeScript.of(c);
            switch (s) {
                case CYRILLIC:
                    cyrillic++;
                    if ("іїєґІЇЄҐ".indexOf(c) >= 0) other[6]++;
                    break;
                case LATIN: latin++; break;
                case GREEK: other[0]++; break;
                case ARABIC: other[1]++; break;
                case HEBREW: other[2]++; break;
                case HAN: other[3]++; break;
                case HIRAGANA: case KATAKANA: other[4]++; break;
                case HANGUL: other[5]++; break;
                default: break;
            }
        }
        if (letters == 0) return new Detection("und", 0f);
        if (other[4] > 0) return new Detection("ja", (other[3] + other[4]) / (float) letters);
        for (int i = 0; i < 6; i++) {
            if (other[i] * 2 > letters) return new Detection(otherLang[i], other[i] / (float) letters);
        }
        if (cyrillic >= latin) {
            return new Detection(other[6] > 0 ? "uk" : "ru", cyrillic / (float) letters);
        }
        String lower = text.toLowerCase(Locale.ROOT);
        int[] score = new int[COLUMNS.size()];
        int words = 0;
        Matcher m = TOKENS.matcher(lower);
        while (m.find()) {
            String w = m.group();
            if (!Character.isLetter(w.charAt(0)) && w.charAt(0) != '\'') continue;
            words++;
            for (int col = 0; col < COLUMNS.size(); col++) {
                if (!"ru".equals(COLUMNS.get(col)) && rowOf(w, col) >= 0) score[col]++;
            }
        }
        if (lower.matches("(?s).*[äöüß].*")) score[2] += 2;
        if (lower.matches("(?s).*[çàèùâêîôœ].*")) score[3] += 2;
        if (lower.matches("(?s).*[ñ¿¡].*")) score[4] += 2;
        int best = 0;
        for (int col = 0; col < score.length; col++) if (score[col] > score[best]) best = col;
        float confidence = words == 0 ? 0f : Math.min(1f, score[best] / (float) words);
        return new Detection(COLUMNS.get(best), score[best] == 0 ? 0.1f : confidence);
    }

    private static int rowOf(String word, int column) {
        for (int row = 0; row < WORDS.length; row++) if (WORDS[row][column].equals(word)) return row;
        return -1;
    }

    /**
     * Translation here only swaps words found in the dictionary, for English, Russian, German,
     * French and Spanish. A word outside the dictionary, or a language outside those five, is
     * copied unchanged and the whole result gets a "[<target>] " prefix. The real service
     * machine-translates the full text and adds no such marker.
     */
    private static String translateText(String text, String from, String to) {
        int src = COLUMNS.indexOf(from);
        int dst = COLUMNS.indexOf(to);
        StringBuilder out = new StringBuilder();
        boolean complete = true;
        Matcher m = TOKENS.matcher(text);
        while (m.find()) {
            String token = m.group();
            if (!Character.isLetter(token.charAt(0)) && token.charAt(0) != '\'') {
                out.append(token);
                continue;
            }
            int row = src < 0 ? -1 : rowOf(token.toLowerCase(Locale.ROOT), src);
            if (row < 0 || dst < 0) {
                complete = false;
                out.append(token);
                continue;
            }
            String word = WORDS[row][dst];
            if (Character.isUpperCase(token.charAt(0))) {
                word = word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1);
            }
            out.append(word);
        }
        return complete ? out.toString() : "[" + to + "] " + out;
    }
}
