/*
 * Checks that the graph's factory builds a new PreviewCachingStrategy on every create call, each
 * holding the grid it was given, while all of them share the one FolioPreviewProvider from the
 * graph.
 */
package com.dalbevan.android.magazine.library;

import static com.dalbevan.android.magazine.AppTestSupport.fromGraph;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.dalbevan.android.magazine.MainApplication;
import com.dalbevan.android.magazine.library.preview.FolioPreviewProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewCachingStrategyFactoryTest {

    @Test
    public void eachStrategyIsNewForItsGridAndSharesTheProvider() {
        PreviewCachingStrategyFactory factory = fromGraph(PreviewCachingStrategyFactory.class);
        CoverGridView grid = new CoverGridView(MainApplication.getApplication());
        PreviewCachingStrategy first = factory.create(grid);
        PreviewCachingStrategy second = factory.create(grid);
        assertNotSame(first, second);
        // The strategy's fields are read directly, which works from this same package.
        assertSame(grid, second._coverGridView);
        assertSame(fromGraph(FolioPreviewProvider.class), first._folioPreviewProvider);
        assertSame(first._folioPreviewProvider, second._folioPreviewProvider);
    }
}
