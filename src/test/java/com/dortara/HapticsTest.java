/*
 * Tests IVSEffect and VibrationManager against the ImmVibe shadow, which logs each effect it
 * plays. played() reads those log entries back so that each test can compare what reached the
 * device. Temporary files let one test write its own config and effect files.
 */
package com.dortara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.beltanix.dice.IVSEffect;
import com.dortara.uhl.internal.ShadowImmVibe;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HapticsTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final Context context = RuntimeEnvironment.getApplication();

  @After
  public void restoreDevice() {
    // capability is a static field of the shadow, so without this reset a test that lowers it
    // would leave it lowered for the tests that follow.
    ShadowImmVibe.capability = 1;
  }

  /** The effects that the haptics device was asked to play. */
  public static List<String> played() {
    // Only entries starting with Play are kept, which drops the Initialize2 line the shadow also
    // logs under this tag.
    List<String> played = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ShadowImmVibe.TAG)) {
      if (item.msg.startsWith("Play")) {
        played.add(item.msg);
      }
    }
    return played;
  }

  private String file(String name, String text) throws Exception {
    File file = new File(folder.getRoot(), name);
    // Each file goes into the rule's temporary folder, which is removed after the test, and its
    // absolute path is what the config's file attributes name.
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file.getAbsolutePath();
  }

  @Test
  public void shippedConfigOpensTheDeviceAndAdvancedHapticsFollowItsCapability() {
    IVSEffect effect = new IVSEffect(context);
    assertTrue(effect.hasAdvancedHaptics());
    ShadowImmVibe.capability = 0;
    // hasAdvancedHaptics reads the capability live: it turns false on the same IVSEffect after the
    // change, with no new instance.
    assertFalse(effect.hasAdvancedHaptics());
    effect.setThresholds(2f, 40f, 70f);
    effect.vibrate(10f);
    // The logged text is the effect data passed to PlayIVTEffect, decoded as UTF-8.
    assertEquals(List.of("PlayIVTEffect soft1 40 on device 0"), played());
  }

  @Test
  public void lowerPriorityEffectsWaitWhileAHigherOnePlays() throws Exception {
    VibrationManager manager = new VibrationManager(context, "vibration.xml");
    assertTrue(manager.lookupEffect("soft1") != null);
    assertTrue(manager.lookupEffect("strong1") != null);
    // While strong1 plays, a lookup of soft1 gives null and logs nothing, whereas a second strong1
    // plays again; the expected list below has no entry for the refused lookup.
    assertNull(manager.lookupEffect("soft1"));
    assertTrue(manager.lookupEffect("strong1") != null);
    // The test expects 200 ms to be enough for strong1 to stop blocking lower-priority effects.
    Thread.sleep(200);
    assertTrue(manager.lookupEffect("soft1") != null);
    assertEquals(List.of("PlayIVTEffect soft1 40 on device 0", "PlayIVTEffect strong1 150 on device 0",
        "PlayIVTEffect strong1 150 on device 0", "PlayIVTEffect soft1 40 on device 0"), played());
  }

  @Test
  public void effectFileIsPickedByManufacturerModelAndCapability() throws Exception {
    ShadowBuild.setManufacturer("Maker");
    ShadowBuild.setModel("M1");
    // Each .ivt file holds soft1 and a different number, so the logged play shows which device
    // entry was chosen: the one with manufacturer and model swapped, the conditions 0 entry, the
    // lower-case conditions 1 entry, or the entry with no attributes.
    String config = file("vibration.xml", "<vibration><effect name=\"soft1\" priority=\"1\" />"
        + "<device manufacturer=\"M1\" model=\"Maker\" file=\"" + file("swapped.ivt", "soft1 1") + "\" />"
        + "<device manufacturer=\"Maker\" model=\"M1\" conditions=\"0\" file=\"" + file("basic.ivt", "soft1 2") + "\" />"
        + "<device manufacturer=\"maker\" model=\"m1\" conditions=\"1\" file=\"" + file("advanced.ivt", "soft1 3") + "\" />"
        + "<device file=\"" + file("other.ivt", "soft1 4") + "\" /></vibration>");
    new VibrationManager(context, config).lookupEffect("soft1");
    // soft1 3 means the lower-case conditions 1 entry won. This shows that the match ignores case,
    // that the swapped entry does not match, and that with capability 1 this entry is chosen ahead
    // of the conditions 0 entry listed before it.
    assertEquals(List.of("PlayIVTEffect soft1 3 on device 0"), played());
  }
}
