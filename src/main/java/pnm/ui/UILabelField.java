/*
 * Wraps a UILabel as a configuration field whose text passes through Translator.defaultTranslate
 * on construction and on each setValue. Empty label text reads back as null, and a null written
 * shows as empty text, so the two conversions match.
 */
package pnm.ui;

import java.awt.Component;

import pnm.util.Translator;

public class UILabelField extends UIConfigField implements UIComponentIfc
{
    private UILabel m_label;

    public UILabelField (
        String title,
        boolean isVisible,
        String text)
    {
        super (title, false, false, isVisible);
        
        m_label = new UILabel(Translator.defaultTranslate(3, text));
    }

    public Component getComponent ()
    {
        return m_label;
    }

    public void setState (boolean state)
    {
    }

    public Object getValue()
    {
        String text = m_label.getText();
        if(text.equals(""))
        {
            text = null;
        }
        
        return text;
    }

    public void clear ()
    {
    }

    public void setValue (Object value)
    {
        // A non-String value throws ClassCastException at this cast.
        setValue((String)value);
    }

    public void setValue (String stringValue)
    {
        String temp;
        
        if(stringValue == null)
        {
            temp = "";
        }
        else       
        {
            temp = Translator.defaultTranslate(3, stringValue);
        }
        m_label.setText(temp);
    }

}
