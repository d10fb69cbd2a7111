package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// VibratoWidthDecrement is an action to decrease the value of the width slider by 1.
final class VibratoWidthDecrement extends AbstractAction {

  // An instance of the main vibrato panel is kept so values can be read and set accordingly.
  private VibratoPanel panel;

  /**
   * Constructor.
   * @param panel Panel.
   */
  VibratoWidthDecrement(VibratoPanel panel) {
    super();
    // A missing panel fails here with a NullPointerException rather than on the first key press.
    Objects.requireNonNull(panel);
    // Set only here. The width slider counts tenths within 0 to 200, so 10 becomes 9 and sets a
    // width of 0.9.
    this.panel = panel;
  }

  // Runs when the action is performed.
  @Override
  public final void actionPerformed(ActionEvent event) {

    // Get the current value.
    int value = panel.widthSlider.getValue();
    // Decrement the value.
    value--;
    // Prevent it from going over the limits.
    value = (int) Math.min(200.0F, Math.max(value, 0.0F));
    // Set the width in the model.
    panel.model.setWidth((float) DecimalRounder.round(value / 10.0F, 1), false);
    // Update the panel data.
    panel.updateData();
  }
}
