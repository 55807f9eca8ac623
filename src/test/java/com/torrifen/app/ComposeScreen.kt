/*
 * Test helper that collects the app's Compose roots as they are created and walks their semantics
 * trees to read the texts on screen. It drives the UI by invoking semantics actions, then advances
 * the paused main looper by 100 ms so the effects show. watch() must run before launch to fill
 * roots. Every other call reads through nodes(), and waits poll by idling the looper.
 */
package com.torrifen.app

import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Reads and drives the Compose windows of the running app under Robolectric (Compose's ui-test is
 * not served): the texts on screen, clicks and typing, and the main looper's clock.
 */
object ComposeScreen {
    /**
     * Every read and write locks on the list itself.
     */
    private val roots = mutableListOf<ViewRootForTest>()

    /** Starts watching for the app's Compose windows; call it before the Activity is launched. */
    fun watch() {
        synchronized(roots) { roots.clear() }
        // Replaces any earlier callback; roots whose windows later detach stay in the list and are
        // skipped by nodes().
        ViewRootForTest.onViewCreatedCallback = { synchronized(roots) { roots.add(it) } }
    }

    /**
     * Depth-first with each parent before its children, over the unmerged trees, so a text is
     * found on the node that holds it and click() can climb its parents.
     */
    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            out.add(node)
            node.children.forEach(::walk)
        }
        // Only attached roots count, so windows closed by an earlier launch add no texts.
        synchronized(roots) { roots.filter { it.view.isAttachedToWindow } }
            .forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    /**
     * Text entries and content descriptions both count, so an icon is found by its description.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** Every text and content description on screen. */
    fun texts(): List<String> = nodes().flatMap { it.texts() }

    /**
     * Matches whole strings only, not substrings.
     */
    fun has(text: String): Boolean = text in texts()

    /** Lets the app run (its clock and its network answers) until [condition] holds. */
    fun waitUntil(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what; on screen: ${texts()}")
            // idle moves Robolectric's clock by 100 ms to fire delayed work; the short real sleep
            // lets answers from other threads arrive.
            idle(100)
            Thread.sleep(10)
        }
    }

    fun waitFor(text: String) = waitUntil("\"$text\"") { has(text) }

    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Clicks the nearest clickable node at or above the one showing [text]. */
    fun click(text: String) {
        // When several nodes show the same text, the first one in walk order is used.
        var node: SemanticsNode? = nodes().firstOrNull { text in it.texts() } ?: error("No \"$text\" in ${texts()}")
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        checkNotNull(node) { "\"$text\" is not clickable" }.config[SemanticsActions.OnClick].action!!.invoke()
        idle(100)
    }

    /** Types [text] into the [index]th text field on screen. */
    fun type(index: Int, text: String) {
        // index counts editable nodes in walk order, so 0 is the first field on screen; an index
        // out of range throws.
        val field = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle(100)
    }
}
