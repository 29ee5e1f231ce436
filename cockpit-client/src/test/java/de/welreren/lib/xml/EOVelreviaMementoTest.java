/*
 * Builds an EOVelreviaMemento with a requester ID, a type and a save callback that counts calls in
 * saves. The first test writes a memento to a file, checks the written order of its entries, reads
 * the file back through VelreviaMementoFactory and requires the same text when written again. The
 * second test counts saves per change and checks that a child with a repeated type and ID replaces
 * the old one. The third test expects writeFile to answer false when the file cannot be opened.
 */
package de.welreren.lib.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velrevia.lib.memento.IVelreviaMemento;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EOVelreviaMementoTest {

	@TempDir
	File dir;

	/**
	 * Each save callback increments this counter, so saves.get() is the number of saves so far in
	 * the current test.
	 */
	private final AtomicInteger saves = new AtomicInteger();

	@Test
	void mementoIsWrittenInItsOrderAndReadBack() throws Exception {
		final EOVelreviaMemento memento = new EOVelreviaMemento("requester", "settings", saves::incrementAndGet);
		memento.putString("zeta", "last");
		memento.putString("alpha", "first\nline");
		memento.putInteger("count", 3);
		memento.putFloat("ratio", 0.25f);
		memento.putBoolean("visible", true);
		memento.putTextData("some text");
		memento.createChild("view", "b").putString("name", "view b");
		memento.createChild("view").putInteger("width", 80);
		memento.createChild("editor");
		final File file = new File(dir, "settings.xml");

		assertTrue(memento.writeFile(file));

		final String xml = Files.readString(file.toPath());
		// The written order differs from the insertion order. Strings come first, alpha ahead of
		// zeta, then the float ratio, the integer count and the boolean visible.
		assertTrue(xml.indexOf("alpha") < xml.indexOf("zeta"));
		assertTrue(xml.indexOf("zeta") < xml.indexOf("ratio"));
		assertTrue(xml.indexOf("ratio") < xml.indexOf("count"));
		assertTrue(xml.indexOf("count") < xml.indexOf("visible"));
		// Children are also reordered: editor first, then the view without an ID, then view b.
		assertTrue(xml.indexOf("\"editor\"") < xml.indexOf("\"width\""));
		assertTrue(xml.indexOf("\"width\"") < xml.indexOf("view b"));

		final EOVelreviaMemento read = VelreviaMementoFactory.readFile(file, saves::incrementAndGet);
		assertEquals("settings", read.getType());
		assertEquals("requester", read.getRequesterID());
		assertEquals("some text", read.getTextData());
		assertEquals("first\nline", read.getString("alpha"));
		assertEquals(3, read.getInteger("count"));
		assertEquals(0.25f, read.getFloat("ratio"));
		assertEquals(Boolean.TRUE, read.getBoolean("visible"));
		assertEquals(3, read.getChildren().length);
		assertEquals("view b", read.getChild("view", "b").getString("name"));
		// A null ID finds the child that was created without one.
		assertEquals(80, read.getChild("view", null).getInteger("width"));
		assertNull(read.getChild("editor").getID());
		// Writing the read memento again gives identical text, so the round trip keeps everything,
		// including the newline in alpha.
		assertEquals(xml, writeAgain(read));
	}

	private String writeAgain(EOVelreviaMemento memento) throws Exception {
		final File file = new File(dir, "again.xml");
		assertTrue(memento.writeFile(file));
		return Files.readString(file.toPath());
	}

	@Test
	void everyChangeIsSavedAndAChildWithTheSameIdIsReplaced() {
		final EOVelreviaMemento memento = new EOVelreviaMemento("requester", "settings", saves::incrementAndGet);
		memento.putString("key", "one");
		memento.putString("key", "two");
		final IVelreviaMemento first = memento.createChild("view", "a");
		first.putBoolean("old", true);
		memento.createChild("view", "a");

		// The expected 9 is written as 2 for the two puts, 3 for each createChild with an ID and 1
		// for the put on the child, so a change in a child is saved too. Putting the same key
		// twice saves twice.
		assertEquals(2 + 3 + 1 + 3, saves.get());
		assertEquals("two", memento.getString("key"));
		assertEquals(1, memento.getChildren("view").length);
		// The second createChild("view", "a") replaced the first child: only one view remains, and
		// it has lost the old entry.
		assertNull(memento.getChild("view", "a").getBoolean("old"));
	}

	@Test
	void writeFileAnswersFalseWhenTheFileCannotBeOpened() {
		final EOVelreviaMemento memento = new EOVelreviaMemento("requester", "settings", saves::incrementAndGet);

		// The parent directory does not exist, and writeFile reports this as false instead of
		// throwing.
		assertFalse(memento.writeFile(new File(dir, "missing/settings.xml")));
	}
}
