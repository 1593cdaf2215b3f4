/*
 * Interface for setting text formatting such as colors, typeface, font size, bold, alignment, and
 * list, checkbox and tab-stop flags, and for asking whether text is bold, italic or underlined.
 */
package unnamed;

public interface TextStyle
{
    public abstract void setForegroundColor(int color);

    public abstract void setBackgroundColor(int color);

    public abstract void setTypeface(String typeface);

    public abstract void setFontsize(int size);

    public abstract boolean isBold();

    public boolean isItalic();

    public abstract boolean isUnderline();

    public abstract void setBold(boolean bold);

    public abstract void setAlignment(TextFormat.Alignment aligntype);

    public abstract void setUl(Boolean flag);

    public abstract void setOl(Boolean flag);

    public abstract void setCheckBox(Boolean flag);

    public abstract void setTabStop(Boolean flag);
}
