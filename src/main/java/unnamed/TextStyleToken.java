/*
 * Named token for text styles that passes its name and byte code to NamedToken.
 */
package unnamed;

public final class TextStyleToken extends NamedToken {
    public TextStyleToken(String str, byte b) {
        super(str, b);
    }
}
