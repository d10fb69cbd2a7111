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
        // Non-numeric text makes parseFloat throw, and the empty catch leaves the field unchanged.
        try {
            float i = Float.parseFloat(owner.textField.getText());
            // A whole unit: -39.5 becomes -40.5, then clamps to -40.
            i -= 1;
            // keep the value within -40..40
            final float j = Math.min(40, Math.max(i, -40));
            final float rounded = (float) MathUtil.round(j, 1);
            owner.textField.setText(String.valueOf(rounded));
        } catch (final NumberFormatException ignored) {}
    }
	
	

}
