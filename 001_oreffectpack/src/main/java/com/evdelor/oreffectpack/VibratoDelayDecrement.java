package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// VibratoDelayDecrement is an action to decrease the value of the delay slider by 1.
final class VibratoDelayDecrement extends AbstractAction {

  // An instance of the main vibrato panel is kept so values can be read and set accordingly.
  private VibratoPanel panel;

  /**
   * Constructor.
   * @param panel Panel.
   */
  VibratoDelayDecrement(VibratoPanel panel) {
    super();
    // A missing panel fails here with a NullPointerException rather than on the first key press.
    Objects.requireNonNull(panel);
    // Set only here. The delay slider counts tenths within 0 to 100, so 0 stays 0 and sets a delay
    // of 0.0.
    this.panel = panel;
  }

  // Runs when the action is performed.
  @Override
  public final void actionPerformed(ActionEvent event) {

    // Get the current value.
    int value = panel.delaySlider.getValue();
    // Decrement the value.
    value--;
    // Prevent it from going over the limits.
    value = (int) Math.min(100.0F, Math.max(value, 0.0F));
    // Set the delay in the model.
    panel.model.setDelay((float) DecimalRounder.round(value / 10.0F, 1), false);
    // Update the panel data.
    panel.updateData();
  }
}
