/*
 * Unchecked wrapper carrying the cause of a failed SVG parse.
 */
package svg;

public class SvgParseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SvgParseException(Throwable ex) {
        super(ex);
    }
}
