package svg;

public class SvgException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SvgException(Throwable ex) {
        super(ex);
    }
}
