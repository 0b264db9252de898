package com.ralbenex.adapter;

  /**
   * Scheduled by refreshAdapter, and calls it again, giving a redraw every 1000 ms.
   */
  class QuteYHKFragment$4 implements Runnable {
        final QuteYHKFragment fragment;

        QuteYHKFragment$4(QuteYHKFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.refreshAdapter();
        }

 }
