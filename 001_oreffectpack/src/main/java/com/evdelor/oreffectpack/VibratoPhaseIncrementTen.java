package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

// VibratoPhaseIncrementTen is an action to increase the value of the phase slider by 10.
final class VibratoPhaseIncrementTen extends AbstractAction {

  // An instance of the main vibrato panel is kept so values can be read and set accordingly.
  private VibratoPanel panel;

  /**
   * Constructor.
   * @param panel Panel.
   */
  VibratoPhaseIncrementTen(VibratoPanel panel) {
    super();
    // A missing panel fails here with a NullPointerException rather than on the first key press.
    Objects.requireNonNull(panel);
    // Set only here. The phase slider counts tenths within 0 to 200, so 198 becomes 200 and sets a
    // phase of 20.0.
    this.panel = panel;
  }

  // Runs when the action is performed.
  @Override
  public final void actionPerformed(ActionEvent event) {

    // Get the current value.
    int value = panel.phaseSlider.getValue();
    // Increment the value.
    value += 10;
    // Prevent it from going over the limits.
    value = (int) Math.min(200.0F, Math.max(value, 0.0F));
    // Set the phase in the model.
    panel.model.setPhase((float) DecimalRounder.round(value / 10.0F, 1), false);
    // Update the panel data.
    panel.updateData();
  }
}
