package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// VibratoDepthDecrement is an action to decrease the value of the depth slider by 1.
final class VibratoDepthDecrement extends AbstractAction {

  // An instance of the main vibrato panel is kept so values can be read and set accordingly.
  private VibratoPanel panel;

  /**
   * Constructor.
   * @param panel Panel.
   */
  VibratoDepthDecrement(VibratoPanel panel) {
    super();
    // A missing panel fails here with a NullPointerException rather than on the first key press.
    Objects.requireNonNull(panel);
    // Set only here. The depth slider counts tenths within 0 to 200, so 15 becomes 14 and sets a
    // depth of 1.4.
    this.panel = panel;
  }

  // Runs when the action is performed.
  @Override
  public final void actionPerformed(ActionEvent event) {

    // Get the current value.
    int value = panel.depthSlider.getValue();
    // Decrement the value.
    value--;
    // Prevent it from going over the limits.
    value = (int) Math.min(200.0F, Math.max(value, 0.0F));
    // Set the depth in the model.
    panel.model.setDepth((float) DecimalRounder.round(value / 10.0F, 1), false);
    // Update the panel data.
    panel.updateData();
  }
}
