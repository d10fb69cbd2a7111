/*
 * Swing action that parses the owning editor's text field as a float, lowers it by one, clamps and
 * rounds it, and writes the result back.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class DecreaseAction extends AbstractAction 
{

    private NumberEditor owner;

    DecreaseAction(NumberEditor numberEditor)
    {
        Objects.requireNonNull(numberEditor);
        this.owner = numberEditor;
    }
	
	 
    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            // Text that does not parse as a float leaves the field unchanged, because the
            // exception is swallowed below.
            float value = Float.parseFloat(owner.textField.getText());
            value -= 1;
            // keep the value within -40..40
            final float clamped = Math.min(40, Math.max(value, -40));
            final float rounded = (float) MathUtil.round(clamped, 1);
            owner.textField.setText(String.valueOf(rounded));
        } catch (final NumberFormatException ignored) {}
    }
	
	

}
