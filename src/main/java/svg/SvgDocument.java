/*
 * Parses an SVG stream with an XML pull parser into three parallel lists, one entry per path
 * element in document order: its id, an android Path built from its d data, and its fill colour,
 * while the svg element's width and height give the picture's size. The lists stay aligned by
 * index; getIds and getPaths expose two of them to the package so an id can be paired with its
 * path. render draws the paths in that same order, so later paths paint over earlier ones. Any
 * failure while parsing surfaces as SvgParseException.
 */
package svg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parsed SVG picture, in the subset the game's raw and asset pictures use: an svg root with a
 * width and a height, and path elements with an id, a fill colour and path data made of straight
 * segments (M, L, H, V and Z, absolute or relative).
 */
public class SvgDocument {
    /**
     * Splits path data into single command letters and numbers; commas and spaces fall between
     * matches and are skipped. A number may be signed and have a fraction and an exponent, so
     * "10-5" gives 10 and -5, and ".5" is one token.
     */
    private static final Pattern PATH_TOKEN = Pattern.compile("[MmLlHhVvZz]|[-+]?(?:[0-9]+\\.?[0-9]*|\\.[0-9]+)(?:[eE][-+]?[0-9]+)?");

    /**
     * Index i in ids, paths and fills belongs to the same path element; an id is null when the
     * element has none.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<Path> paths = new ArrayList<>();
    private final List<Integer> fills = new ArrayList<>();
    /**
     * Both stay 0 if no svg element is read.
     */
    private float width;
    private float height;

    private SvgDocument() {
    }

    public static SvgDocument parse(InputStream is) {
        SvgDocument document = new SvgDocument();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, null);
            // Every start tag anywhere in the tree is examined, so paths nested inside groups are
            // collected too.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("svg".equals(parser.getName())) {
                    // A missing width or height makes parseLength fail, which ends as
                    // SvgParseException.
                    document.width = parseLength(parser.getAttributeValue(null, "width"));
                    document.height = parseLength(parser.getAttributeValue(null, "height"));
                } else if ("path".equals(parser.getName())) {
                    // A path without a fill is filled black, as in SVG.
                    String fill = parser.getAttributeValue(null, "fill");
                    document.ids.add(parser.getAttributeValue(null, "id"));
                    document.paths.add(parsePath(parser.getAttributeValue(null, "d")));
                    // "none" becomes TRANSPARENT; any other value goes through Color.parseColor,
                    // so it must be a form that accepts, such as #RRGGBB or a colour name.
                    document.fills.add(fill == null ? Color.BLACK : "none".equals(fill) ? Color.TRANSPARENT : Color.parseColor(fill));
                }
            }
        } catch (Exception e) {
            // Checked and unchecked errors alike are wrapped, so callers handle one unchecked
            // type.
            throw new SvgParseException(e);
        }
        return document;
    }

    private static float parseLength(String value) {
        // "388" and "388px" are both 388 units.
        return Float.parseFloat(value.replaceAll("[a-z]+$", ""));
    }

    /**
     * Tokenizes first, then replays the commands while keeping the current point (x, y) and the
     * start of the current subpath for Z.
     */
    private static Path parsePath(String data) {
        List<String> tokens = new ArrayList<>();
        Matcher matcher = PATH_TOKEN.matcher(data);
        while (matcher.find()) {
            tokens.add(matcher.group());
        }

        Path path = new Path();
        // Starts as absolute moveto, so numbers before any letter are taken as M.
        char command = 'M';
        float x = 0, y = 0, startX = 0, startY = 0;
        for (int i = 0; i < tokens.size(); ) {
            String token = tokens.get(i++);
            // A letter only sets the current command; the numbers after it are consumed by the
            // switch below.
            if (Character.isLetter(token.charAt(0))) {
                command = token.charAt(0);
                // Z also returns the current point to the subpath start, so a relative command
                // after it counts from there.
                if (command == 'Z' || command == 'z') {
                    path.close();
                    x = startX;
                    y = startY;
                }
                continue;
            }
            // Numbers after a command repeat it; after a moveto they are linetos.
            boolean relative = Character.isLowerCase(command);
            float value = Float.parseFloat(token);
            switch (Character.toUpperCase(command)) {
                case 'M':
                case 'L':
                    // M and L take numbers in pairs; an odd count reads past the end of tokens and
                    // fails.
                    float valueY = Float.parseFloat(tokens.get(i++));
                    // From (10,20), "l 5 -3" gives (15,17) while "L 5 -3" gives (5,-3).
                    x = relative ? x + value : value;
                    y = relative ? y + valueY : valueY;
                    if (Character.toUpperCase(command) == 'M') {
                        path.moveTo(x, y);
                        startX = x;
                        startY = y;
                        // After a moveto, further pairs draw lines: "M 0 0 10 0" moves to (0,0),
                        // then lines to (10,0).
                        command = relative ? 'l' : 'L';
                    } else {
                        path.lineTo(x, y);
                    }
                    break;
                case 'H':
                    x = relative ? x + value : value;
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = relative ? y + value : value;
                    path.lineTo(x, y);
                    break;
                default:
                    // Only numbers that follow Z directly land here, since every other matched
                    // letter is handled above.
                    throw new IllegalArgumentException("Numbers after path command " + command);
            }
        }
        return path;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Read alongside getPaths by index to pair each id with its path.
     */
    List<String> getIds() {
        return ids;
    }

    List<Path> getPaths() {
        return paths;
    }

    /**
     * With both colours TRANSPARENT no fill changes: a transparent fill would only be replaced by
     * transparent.
     */
    public void render(Canvas canvas) {
        render(canvas, Color.TRANSPARENT, Color.TRANSPARENT);
    }

    /**
     * Fills each path with its colour; paths filled with searchColor are filled with color instead.
     */
    void render(Canvas canvas, int searchColor, int color) {
        // One Paint serves every path; only its colour changes, and its default fill style fills
        // each path.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < paths.size(); i++) {
            // With searchColor white and color red, each path filled exactly white is drawn red;
            // the test compares the whole ARGB int, so a fill differing only in alpha keeps its
            // own colour.
            paint.setColor(fills.get(i) == searchColor ? color : fills.get(i));
            canvas.drawPath(paths.get(i), paint);
        }
    }
}
